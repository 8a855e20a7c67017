#!/bin/bash
# Maven hands over every AAR: their classes go to target/classes, their resources are compiled
# with the app's by Debian's aapt into target/resources.ap_ and the libraries' R (target/gen).
set -e
t=target; rm -rf $t/aar $t/gen $t/res; mkdir -p $t/aar $t/classes/com/android/tools $t/gen
for a in "$@"; do
  d=$t/aar/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
  if [ -d "$d/res" ]; then
    # aapt v1 predates <id name> and android:lStar (API 31).
    find "$d/res" -path '*/values*.xml' -exec sed -i 's/<id name=/<item type="id" name=/; s/"android:lStar"/"android_lStar" format="float"/' {} +
    S+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
# public.xml pins each resource that R.java names and res/ holds to R.java's id.
r=src/main/res; cp -r $r $t/res
{ echo '<resources>'
  sed -n 's/.*class \(\w*\) {/\1/p; s/.*int \(\w*\) = \(0x\w*\);/\1 \2/p' src/main/java/com/cyvitro/textscanner/R.java | while read n v; do
    [ -z "$v" ] && { c=$n; continue; }
    [ $c = style ] && n=${n//_/.}
    if [ $c = id ]; then echo "<item type=\"id\" name=\"$n\"/>"
    elif ! ls $r/$c*/$n.* &>/dev/null && ! grep -q "name=\"$n\"" $r/values/*.xml; then continue; fi
    echo "<public type=\"$c\" name=\"$n\" id=\"$v\"/>"
  done
  echo '</resources>'; } > $t/res/values/public.xml
m=src/main/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $m -S $t/res "${S[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages $(IFS=:; echo "${P[*]}") -J $t/gen -F $t/resources.ap_
rm $t/gen/com/cyvitro/textscanner/R.java
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' $PWD/$m $PWD/$t/resources.ap_ > $t/classes/com/android/tools/test_config.properties
