// Moved from src/main/java/Q1/r.java: kind 0 of adapter r (copy of media3-ui PlayerControlView's private SettingsAdapter; not compiled).
// Imports they used (ImageView, TextView and LayoutInflater are still imported by r.java):
import android.graphics.drawable.Drawable;
import w0.V_2;
// --- method a(int) ---
    // Whether the settings row at this position can be used with the current player.
    public boolean a(int i10) {
        w_2 playerInfo = (w_2) this.e;
        V_2 player = playerInfo.K0;
        if (player == null) {
            return false;
        }
        if (i10 == 0) {
            return player.m0(13);
        }
        if (i10 == 1) {
            return player.m0(30) && playerInfo.K0.m0(29);
        }
        return true;
    }

// --- getItemCount() case 0 ---
            case 0:
                return ((String[]) this.b).length;
// --- getItemId(int) case 0 ---
            case 0:
                return i10;
// --- onBindViewHolder case 0 ---
            case 0:
                q_2 textIconViewHolder = (q_2) baseViewHolder;
                if (a(i10)) {
                    textIconViewHolder.a_4.setLayoutParams(new f2.K_2(-1, -2));
                } else {
                    textIconViewHolder.a_4.setLayoutParams(new f2.K_2(0, 0));
                }
                TextView textView = textIconViewHolder.u;
                ImageView imageView = textIconViewHolder.w;
                TextView textView2 = textIconViewHolder.v;
                textView.setText(((String[]) this.b)[i10]);
                String str = ((String[]) this.c)[i10];
                if (str == null) {
                    textView2.setVisibility(8);
                } else {
                    textView2.setText(str);
                }
                Drawable drawable = ((Drawable[]) this.d)[i10];
                if (drawable == null) {
                    imageView.setVisibility(8);
                    return;
                } else {
                    imageView.setImageDrawable(drawable);
                    return;
                }
// --- onCreateViewHolder case 0 ---
            case 0:
                w_2 playerInfo = (w_2) this.e;
                textIconViewHolder = new q_2(playerInfo, LayoutInflater.from(playerInfo.getContext()).inflate(2131558542, viewGroup, false));
                return textIconViewHolder;
// --- constructor ---
    public r(w_2 playerInfo, String[] strArr, Drawable[] drawableArr) {
        this.a = 0;
        this.e = playerInfo;
        this.b = strArr;
        this.c = new String[strArr.length];
        this.d = drawableArr;
    }
