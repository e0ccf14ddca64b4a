#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aar, puts their classes on the class path, makes R with Debian's aapt and writes the
# settings through which Robolectric finds the manifest and the compiled resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$(realpath -m "${1:-target}")"
APP=cn.brivolia.leigo.chinajtxx
packages=(com.adhub.ads com.kwad.sdk)
resdirs=()
uz() { unzip -qqo "$@" 2>/dev/null || [ $? -eq 11 ]; } # 11: only META-INF in the jar
unpack() { # $1 = main|test, $2 = classes dir
  [ -d "$T/aar/$1" ] || return 0
  while IFS= read -r aar; do
    x="$T/aar-x/$1/${aar#$T/aar/$1/}"; x="${x%.aar}"
    mkdir -p "$x" "$2"
    unzip -qo "$aar" -d "$x"
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -f "$j" ]; then uz "$j" -d "$2" -x 'META-INF/*'; fi
    done
    if [ "$1" = main ]; then
      p=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      if [ -n "$p" ]; then packages+=("$p"); fi
      if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then resdirs+=(-S "$x/res"); fi
    fi
  done < <(find "$T/aar/$1" -name '*.aar' | sort)
}
unpack main "$T/classes"
unpack test "$T/test-classes"
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP
P
