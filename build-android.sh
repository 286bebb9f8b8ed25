#!/usr/bin/env bash
# Android part of the Maven build. pom.xml runs it (exec-maven-plugin, phase generate-sources)
# right after dependency:build-classpath has listed the AAR files in target/aar-all.txt (all
# scopes) and target/aar-main.txt (compile + runtime scopes). It
#  1. installs Debian's aapt + framework-res.apk (and unzip) when missing;
#  2. unzips every AAR; classes.jar (+ libs/*.jar) of main AARs go into target/classes, of
#     test-only AARs (androidx.test:monitor, espresso-idling-resource) into target/test-classes;
#  3. rewrites the few AAPT2-only constructs in the AARs' res/ that AAPT v1 rejects;
#  4. runs aapt over src/main/res + every AAR's res/: R.java for the app and for each library
#     package (target/generated-sources/r) and the resource APK target/app.ap_ for Robolectric;
#  5. copies src/main/java, less the files named in build-excludes.txt, to target/app-src (the
#     build's source folder), so that files still out of the build stay where they are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
APP_PKG=$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' src/main/AndroidManifest.xml)
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
# Library packages whose R class is committed in src/ by hand: aapt must not write a second one.
COMMITTED_R="${COMMITTED_R-com.firebase.geofire}"

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || ! command -v rsync >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res unzip rsync >/dev/null
fi

# the sources in the build: every file of src/main/java but those listed in build-excludes.txt
mkdir -p "$T"; { grep -v '^#' build-excludes.txt || true; } | sed '/^$/d; s|^src/main/java||' > "$T/excludes.txt"
rsync -a --delete --delete-excluded --exclude-from="$T/excludes.txt" src/main/java/ "$T/app-src/"

# nothing to do when no input changed since the last run (dependency:build-classpath leaves
# target/aar-all.txt untouched when the dependencies did not change)
STAMP=$T/aar/.done
if [ -f "$STAMP" ] && [ -z "$(find pom.xml "$0" src/main/AndroidManifest.xml src/main/res src/main/assets "$T/aar-all.txt" -newer "$STAMP")" ]; then
  exit 0
fi
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
FW_ATTRS=$T/aar/framework-attrs.txt
aapt dump resources "$FRAMEWORK_RES" | sed -n 's|.* android:attr/\([A-Za-z0-9_]*\):.*|\1|p' | sort -u > "$FW_ATTRS"

# AARs are built for AAPT2 and a newer compileSdk; make their res/ acceptable to AAPT v1 + API 29.
aapt1_compat() {
  local res=$1 values a
  # folders for API 30+ name android: attrs and colors that framework-res.apk (API 29) lacks
  find "$res" -mindepth 1 -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  # forward references to ids declared further down a layout: "@id/x" -> "@+id/x"
  find "$res" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  values=$(find "$res" -path '*/values*' -name '*.xml')
  [ -n "$values" ] || return 0
  # <macro name="x">?attr/y</macro>: put the value in place of each @macro/x, drop the definition
  sed -n 's|.*<macro name="\([^"]*\)">\(.*\)</macro>.*|s#@macro/\1\\b#\2#g|p' $values > "$T/aar/macros.sed"
  if [ -s "$T/aar/macros.sed" ]; then
    grep -rl '@macro/' "$res" | xargs -r sed -i -f "$T/aar/macros.sed" || true
    sed -i '/<macro name=/d' $values
  fi
  # <id name="x"/> -> <item type="id" .../>;  <dimen>30%</dimen> -> <item type="dimen">;
  # no format="" on a framework attr named in a declare-styleable
  sed -i -e 's|<id name=|<item type="id" name=|' \
         -e 's|<dimen name="\([^"]*\)">\([0-9.]*%p\{0,1\}\)</dimen>|<item name="\1" type="dimen">\2</item>|' \
         -e 's|<attr format="[^"]*" name="android:|<attr name="android:|' $values
  # framework attrs newer than API 29 (android:lStar): keep the R field <styleable>_android_lStar
  # that the library's classes read, by declaring a local attr "android_lStar" in its place
  for a in $(grep -rhoE ' android:[A-Za-z0-9_]+=|name="android:[A-Za-z0-9_]+"' "$res" \
             | sed -E 's/.*android:([A-Za-z0-9_]+).*/\1/' | sort -u | grep -vxFf "$FW_ATTRS" || true); do
    sed -i -e "s#<attr name=\"android:$a\"/>#<attr name=\"android_$a\" format=\"float|integer|boolean|color|dimension|fraction|string|reference\"/>#" \
           -e "/<item name=\"android:$a\">/d" $values
    grep -rl " android:$a=" "$res" | xargs -r sed -i "s# android:$a=\"[^\"]*\"##g" || true
  done
}

MAIN_AARS=":$(cat "$T/aar-main.txt"):"
RES_ARGS=(); EXTRA_PKGS=()
for aar in $(tr ':' '\n' < "$T/aar-all.txt"); do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  out="$T/test-classes"; if [[ "$MAIN_AARS" == *":$aar:"* ]]; then out="$T/classes"; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
  done
  if [ -d "$d/res" ]; then aapt1_compat "$d/res"; RES_ARGS+=(-S "$d/res"); fi
  pkg=$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "$d/AndroidManifest.xml")
  # an R class for each library that has resources (non-empty R.txt) and no committed R
  if [ -s "$d/R.txt" ] && [[ " $COMMITTED_R " != *" $pkg "* ]]; then EXTRA_PKGS+=("$pkg"); fi
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
  -I "$FRAMEWORK_RES" \
  --custom-package "$APP_PKG" \
  --extra-packages "$(IFS=:; echo "${EXTRA_PKGS[*]}")" \
  -J "$T/generated-sources/r" \
  -F "$T/app.ap_"
touch "$STAMP"
