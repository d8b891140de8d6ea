#!/usr/bin/env bash
# Run before Maven (see README). Maven can't resolve the androidx graph itself (its poms pin
# conflicting versions and name AARs as jars), so the flat list in android-deps.txt is fetched with
# no transitives through a throwaway pom; each library's classes are unpacked into target/classes,
# and Debian's aapt builds the resources and R classes of the app and its libraries. pom.xml puts
# them, joined in target/android/android-libs.jar, on the classpath.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target/android
[ -f "$T/android.done" ] && exit 0
mkdir -p "$T/libs" "$T/aar" "$T/gen" "$T/classes/com/android/tools"
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  while IFS=: read -r g a v t; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done < android-deps.txt
  echo '</dependencies></project>'; } > "$T/deps-pom.xml"
mvn -q -B -f "$T/deps-pom.xml" dependency:copy-dependencies -DoutputDirectory="$T/libs"
unpack() { # a jar's classes into target/classes, its service files appended, as a classpath would join them
  unzip -q -o "$1" -x 'META-INF/MANIFEST.MF' 'META-INF/services/*' '*module-info.class' -d "$T/classes" 2>/dev/null
  for s in $(unzip -Z1 "$1" 'META-INF/services/*' 2>/dev/null | grep -v '/$'); do
    mkdir -p "$T/classes/META-INF/services"; unzip -p "$1" "$s" >> "$T/classes/$s"; done
}
res=(); pkgs=()
for f in "$T"/libs/*; do
  if [[ $f == *.aar ]]; then
    d=$T/aar/$(basename "$f" .aar); unzip -q -o "$f" -d "$d"; [ -f "$d/classes.jar" ] && unpack "$d/classes.jar"
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  else unpack "$f"; fi
done
# aapt v1 knows neither aapt2's <id name=""/> shorthand nor android:lStar
find "$T/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' -e '/<attr name="android:lStar"/d' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/gen" -F "$T/app.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# androidx.core reads ColorStateListItem_android_lStar: give it the index of ColorStateListItem_lStar
find "$T/gen" -name R.java -exec sed -i -E \
  's#^(.*)ColorStateListItem_lStar = ([0-9]+);#&\n\1ColorStateListItem_android_lStar = \2;#' {} +
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/gen" -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.pelneren.cfm_joy_manager\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/app.ap_" > "$T/classes/com/android/tools/test_config.properties"
jar --create --no-compress --file "$T/android-libs.jar" -C "$T/classes" .
touch "$T/android.done"
