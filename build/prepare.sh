#!/bin/bash
# Run by Maven in generate-sources: unzips the AARs into target/classes (their tests' ones into
# target/test-classes), links src/main/res with aapt into R classes and target/resources.ap_ (which
# also packs src/main/assets), and copies the app's sources that are in the build into
# target/generated-sources/app.
# $1: "list" (leave out the files build/not-in-build.txt names) or "all" (the whole tree).
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/generated-sources/r $T/generated-sources/app
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r $T/generated-sources/app

res_args=()
packages=()
unpack() { # aar, classes folder
  local name; name=$(basename "$1" .aar)
  local d=$T/aar-x/$name
  mkdir -p "$d"
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  local pkg; pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  return 0
}
for a in $T/aar/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar-test/*.aar; do [ -e "$a" ] && unpack "$a" $T/test-classes; done

# top.zibin.luban.R: the app names the Luban library's R (R.id.icon)
packages+=(top.zibin.luban)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res_args[@]}" \
  --extra-packages "$extra" -I $FRAMEWORK \
  -J $T/generated-sources/r -F $T/resources.ap_

# the app's sources: all of them, or all but those the list names
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | sort > $T/all-sources.txt
if [ "$1" = all ]; then
  cp $T/all-sources.txt $T/in-build.txt
else
  grep -v '^#' build/not-in-build.txt | sed '/^$/d' | sort | comm -23 $T/all-sources.txt - > $T/in-build.txt
fi
tar -C src/main/java -cf - -T $T/in-build.txt | tar -C $T/generated-sources/app -xf -
