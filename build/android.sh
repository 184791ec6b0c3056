#!/usr/bin/env bash
# Android build step, run by Maven in generate-sources (exec-maven-plugin, see pom.xml); it can
# also be run by hand from the project root after `mvn dependency:copy-dependencies` has filled
# target/aar/. Inputs come as environment variables (the pom sets them):
#   MANIFEST     AndroidManifest.xml     RES  the app's res/ folder
# Outputs (all under target/):
#   classes/           classes of every AAR (classes.jar and libs/*.jar), so that javac, kotlinc
#                      and surefire see them (Maven puts no AAR on a class path)
#   aar-res/<aar>/res  each AAR's res/, normalised for aapt v1; aar-res/<aar>/package its package
#   generated-sources/r  R.java for the manifest's package, melnevik.neoplayer and each AAR package
#   app.ap_            the linked resources, read by Robolectric through
#   test-classes/com/android/tools/test_config.properties
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EXTRA_APP_PACKAGES=melnevik.neoplayer
[ -x /usr/bin/aapt ] && [ -f $FRAMEWORK ] || { echo "needs: apt-get install -y aapt android-framework-res" >&2; exit 1; }


# 1. Unpack each AAR once (again when the .aar is newer than its stamp).
[ -f "$T/classes/.aar-classes" ] || rm -rf "$T/aar-res"   # target/classes was cleaned
mkdir -p "$T/classes" "$T/aar-res"
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  out="$T/aar-res/$name"
  [ "$out/stamp" -nt "$aar" ] && continue
  rm -rf "$out"; mkdir -p "$out"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'R.txt' AndroidManifest.xml -d "$out" 2>/dev/null || true
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  rm -rf "$out"/classes.jar "$out"/libs
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1 > "$out/package"
  if [ -d "$out/res" ]; then
    # aapt v1 (Debian, API 29) needs: <item type="id"> instead of <id>, no <macro>, no format= on
    # android: attrs (declare-styleable), no android:lStar (API 31; core's R gets an alias below).
    find "$out/res" -path '*/values*' -name '*.xml' -print0 | xargs -0r perl -0777 -pi -e '
      s{<id\s+name="([^"]+)"\s*(/>|>\s*</id>)}{<item type="id" name="$1"/>}g;
      s{<macro\b[^>]*?(/>|>.*?</macro>)}{}gs;
      s{<attr\s+name="android:lStar"\s*/>}{}g;
      s{(<attr\b[^>]*name="android:[^>]*>)}{ my $t = $1; $t =~ s/\s+format="[^"]*"//; $t }ge;
    '
  fi
  touch "$out/stamp"
done
touch "$T/classes/.aar-classes"

# 2. aapt, when an input is newer than the last app.ap_.
gen="$T/generated-sources/r"
ap="$T/app.ap_"
if [ ! -f "$ap" ] || [ -n "$(find "$MANIFEST" "$RES" "$T/aar-res" "$0" -newer "$ap" -print -quit)" ]; then
  res_args=(-S "$RES")
  packages=$EXTRA_APP_PACKAGES
  for out in "$T"/aar-res/*/; do
    [ -d "$out/res" ] && res_args+=(-S "$out/res")
    # only packages whose AAR uses resources (non-empty R.txt) get an R class
    pkg=$(cat "$out/package")
    if [ -s "$out/R.txt" ] && [ -n "$pkg" ]; then
      case ":$packages:" in *":$pkg:"*) ;; *) packages="$packages:$pkg" ;; esac
    fi
  done
  # aapt v1 wants every @id/x that a layout or style uses to be declared: declare them all once.
  ids="$T/aar-ids/res/values"
  mkdir -p "$ids"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    grep -rhoE '"@id/[A-Za-z0-9_.]+"|>@id/[A-Za-z0-9_.]+<' "$RES" "$T"/aar-res/*/res 2>/dev/null \
      | sed -E 's/^[">]@id\/(.*)["<]$/\1/' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
    echo '</resources>'; } > "$ids/ids.xml"
  res_args+=(-S "$T/aar-ids/res")
  rm -rf "$gen"; mkdir -p "$gen"
  aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${res_args[@]}" -I "$FRAMEWORK" \
    --extra-packages "$packages" -J "$gen" -F "$ap"
  # ColorStateListItem_android_lStar was dropped above: alias it to app:lStar in every R.
  grep -rl 'int ColorStateListItem_lStar' "$gen" | xargs -r sed -i \
    's/^\(\s*\)public static final int ColorStateListItem_lStar\s*=.*$/&\n\1public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;/'
fi

# 3. Robolectric finds the linked resources through this file on the test class path.
cfg="$T/test-classes/com/android/tools"
mkdir -p "$cfg"
new=$(printf 'android_resource_apk=%s\nandroid_merged_manifest=%s' "$(realpath "$ap")" "$(realpath "$MANIFEST")")
[ "$new" = "$(cat "$cfg/test_config.properties" 2>/dev/null)" ] || echo "$new" > "$cfg/test_config.properties"
