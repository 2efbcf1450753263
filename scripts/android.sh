#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the classes of the AARs that Maven lists in
# target/aar-*.txt on the class path, makes R and target/resources.ap_ with aapt, and makes the
# stand-ins' certificate (argument 1) for the test hosts.
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=()
pkgs=()
n=0
main=$(tr ':' '\n' < "$t/aar-main.txt" | grep '\.aar$')
for aar in $main $(tr ':' '\n' < "$t/aar-test.txt" | grep '\.aar$' | grep -vxF "$main"); do
  classes="$t/classes"
  grep -qxF "$aar" <<< "$main" || classes="$t/test-classes"
  n=$((n + 1))
  d="$t/aar/$n"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
  done
  if [ "$classes" = "$t/classes" ]; then
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
[ -f "$1" ] || keytool -genkeypair -alias stubs -keyalg RSA -validity 3650 -dname CN=stubs \
  -ext SAN=dns:certification-service.example,dns:partner-service.example,dns:images.example \
  -storetype PKCS12 -keystore "$1" -storepass stubpass -keypass stubpass > /dev/null 2>&1
