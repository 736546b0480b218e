#!/usr/bin/env bash
# Makes what the Android build tools would: unpacks the AARs that maven-dependency-plugin copied to
# target/aar (their classes into target/classes, androidx.test's into target/test-classes), runs
# Debian's aapt over the app's and the libraries' res to generate the R classes and
# target/resources.ap_, and writes the config through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Packages whose R the sources hold (with their values) get no generated R.
KEPT_R="androidx.lifecycle.runtime androidx.recyclerview coil.base"
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=(com.torrino.sjmdaly)
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  unzip -qo "$aar" -d "$dir"
  out=$T/classes
  case $name in monitor-*) out=$T/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Android 10's aapt: <id/> is written as an item, and android:lStar (API 31) becomes a local attr
    # inside declare-styleable (so R.styleable keeps its field) and is dropped from styles.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[^/]*/>#<item name="\1" type="id"/>#g' \
      -e 's#<attr name="android:lStar"[^/]*/>#<attr name="android_lStar" format="float"/>#g' \
      -e '/<item name="android:lStar"/d' {} +
    res+=(-S "$dir/res")
    case " $KEPT_R " in *" $pkg "*) ;; *) [ -n "$pkg" ] && pkgs+=("$pkg") ;; esac
  fi
done
app_res=()
[ -d src/main/res ] && app_res=(-S src/main/res)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${app_res[@]}" "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# com.torrino.sjmdaly's R$anim, R$animator and R$bool stand in the sources with their own values.
python3 - "$T/generated-sources/r/com/torrino/sjmdaly/R.java" <<'PY'
import re, sys
path = sys.argv[1]
text = open(path).read()
text = re.sub(r"    public static final class (anim|animator|bool) \{.*?\n    \}\n", "", text, flags=re.S)
open(path, "w").write(text)
PY
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=eu.kanade.tachiyomi
PROPS
