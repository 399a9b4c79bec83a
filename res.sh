#!/bin/sh
# Unpacks the AARs; aapt makes R for each, and the resources for Robolectric.
set -e
mvn -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DincludeTypes=aar
cd target
S="-S ../src/main/res" P=
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ ! -d $d/res ] || S="$S -S $d/res"
  P=${P:+$P:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p gen classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -J gen -F res.ap_ $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $P
javac -d classes $(find gen -name R.java)
printf "android_resource_apk=$PWD/res.ap_\nandroid_custom_package=net.duohuo.magapp\n" >classes/com/android/tools/test_config.properties
