#!/usr/bin/env bash
# Unpacks the AAR libraries (classes onto the class path, resources into one table), lays out the
# assets (the committed ones plus the fonts copied from Debian's font packages) and runs aapt.
set -euo pipefail
t=target; rm -rf $t/aar-x $t/generated-sources/r $t/assets; mkdir -p $t/aar-x $t/classes $t/generated-sources/r
res=() pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*'; done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); pkgs+=("$p")
done
cp -r src/main/assets $t/assets; mkdir -p $t/assets/fonts $t/assets/textstyles
cp /usr/share/fonts/truetype/font-awesome/fontawesome-webfont.ttf $t/assets/fonts/fontawesome-webfont.ttf
cp /usr/share/fonts/opentype/font-awesome/FontAwesome.otf $t/assets/fonts/fa5solid.otf
fonts=(/usr/share/fonts/truetype/dejavu/*.ttf)
for i in $(seq 0 100); do cp "${fonts[$((i % ${#fonts[@]}))]}" "$t/assets/textstyles/f$i.TTF"; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A $t/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
