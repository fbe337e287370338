#!/usr/bin/env bash
# Build step (generate-sources): copies the compiled sources, unpacks the AARs onto the class path
# and makes R with Debian's aapt. Called by pom.xml with FRAMEWORK_RES, R_PACKAGES, BUILD_EXCLUDED.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
SRC=$T/java-src
rm -rf "$SRC" && mkdir -p "$SRC" "$T/classes" "$T/aar-res" "$T/generated-sources/r" src/main/assets

# 1. Sources: src/main/java less the files pom.xml keeps out of the build.
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | sort > $T/sources.all
printf '%s\n' $BUILD_EXCLUDED | sed '/^$/d' | sort > $T/sources.excluded
# Maven hands on '$$' as '$', so names are compared with '$$' folded to '$'.
awk 'FILENAME == ARGV[1] { ex[$0]; next } { k = $0; gsub(/\$\$/, "$", k); if (!(k in ex)) print }' \
  $T/sources.excluded $T/sources.all | while read -r f; do
  mkdir -p "$SRC/$(dirname "$f")"; cp "src/main/java/$f" "$SRC/$f"
done

# 2. AARs: classes and libs onto target/classes, res copied for aapt.
extra=""
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/classes; fi
  done
  case "$name" in support-*) continue;; esac   # android.support classes only, their res clash with androidx
  if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    rm -rf "$T/aar-res/$name" && cp -r "$dir/res" "$T/aar-res/$name"
    extra="$extra:$pkg"
  fi
done

rm -f $T/classes/META-INF/MANIFEST.MF

# aapt 1 can't read a few newer forms of the AAR res.
find $T/aar-res -name '*.xml' -path '*/values*' -exec sed -i -E \
  -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
  -e 's|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item name="\1" type="dimen">\2</item>|g' {} +
find $T/aar-res -name '*.xml' -path '*/values*' -exec perl -0pi -e \
  's{(<declare-styleable\b.*?</declare-styleable>)}{ my $s=$1; $s =~ s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $s =~ s/<attr format="[^"]*" (name="android:)/<attr $1/g; $s }gse' {} +
find $T/aar-res -name '*.xml' -path '*/layout*' -exec sed -i 's|"@id/|"@+id/|g' {} +

# 3. R for the app's package and, in the same id space, for the other packages the sources import.
resdirs=(-S src/main/res)
for d in $T/aar-res/*; do resdirs+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${resdirs[@]}" -A src/main/assets -I "$FRAMEWORK_RES" \
  --extra-packages "${R_PACKAGES}${extra}" -J $T/generated-sources/r -F $T/resources.ap_
