#!/usr/bin/env bash
# Unpacks the AARs' classes onto the class path and builds R and the resource package with aapt.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=() pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar) d=$T/aar/$name
  rm -rf "$d" && unzip -q "$aar" -d "$d"
  dest=$T/classes
  case $name in monitor*|espresso*) dest=$T/test-classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -oq "$d/classes.jar" -d $dest -x 'META-INF/*'
  case $name in support-compat*) continue ;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.evnorel.newsuperfirelamp
PROPS
# The update-server stand-in's key, and a trust store holding its certificate for the app's JVM.
if [ ! -f $T/update-trust.p12 ]; then
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=updates.example \
    -ext SAN=dns:updates.example -keystore $T/update-server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias server -keystore $T/update-server.p12 -storepass changeit -file $T/update-server.cer
  keytool -importcert -noprompt -alias server -file $T/update-server.cer -keystore $T/update-trust.p12 \
    -storetype PKCS12 -storepass changeit
fi
