// Moved unchanged from src/main/java/app/galtaza/listeners/ClickDispatcher.java (fragment, not a compilable file):
// onClick case 0, with the import only it used.
package app.galtaza.listeners;

import webplayer.PlayerBridge;

            case 0:
                HostActivity hostActivity = (HostActivity) this.target;
                ImageView imageView = (ImageView) this.source;
                // Only state kind 4 makes the click pause; every other state resumes playback. The
                // icon shown is the action the next click will perform.
                if (hostActivity.playerState.kind == 4) {
                    imageView.setImageResource(R.drawable.ic_play);
                    PlayerBridge bridge = (PlayerBridge) hostActivity.player;
                    bridge.sendCommand(bridge.handle, "pauseVideo");
                    return;
                } else {
                    imageView.setImageResource(R.drawable.ic_pause);
                    PlayerBridge bridge = (PlayerBridge) hostActivity.player;
                    bridge.sendCommand(bridge.handle, "playVideo");
                    return;
                }
