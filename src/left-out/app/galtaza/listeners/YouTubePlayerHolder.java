// Moved unchanged from src/main/java/app/galtaza/listeners/YouTubePlayerHolder.java (fragment, not a compilable file):
// the menu button's listener in the constructor. ShowDialogRunnable kind 0 is androidyoutubeplayer's player menu
// (YouTubePlayerMenu of DefaultPlayerUiController), which core 12.1.2 does not have; the app adds no menu entries.
package app.galtaza.listeners;

        menuButton.setOnClickListener(new ShowDialogRunnable(0, this, menuButton));
