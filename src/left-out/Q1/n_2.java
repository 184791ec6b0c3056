// Moved from src/main/java/Q1/n_2.java: fragments of n_2.onClick(View) that do not compile (not compiled here).
// --- switch case 0 (media3-ui PlaybackSpeedAdapter click) ---
            case 0:
                o_2 optionAdapter = (o_2) target;
                w_2 playerInfo = optionAdapter.d;
                // Clicking the row that is already selected (index equal to c) skips the update
                // and only dismisses. The value comes from b at the same index as the label, so b
                // must be at least as long as the label array.
                if (i10 != optionAdapter.c) {
                    w_2.b(playerInfo, optionAdapter.b[i10]);
                }
                playerInfo.L.dismiss();
                return;
// --- map entry of switch case 5 (obfuscated G_2, class absent from the source) ---
                    hashMap2.put(activity2.getResources().getString(2131886757), new G_2(1));
