#!/usr/bin/env bash
# Run by pom.xml before compiling. Maven cannot resolve AndroidX POMs transitively, so this fetches
# the flat closure in android-deps.txt, unpacks its classes onto the class paths (test-only ones
# into target/test-classes), and packages the app's and the libraries' resources with Debian's
# aapt, writing the library R classes into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target D=$PWD/target/deps G=$PWD/target/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk

if [ ! -f "$D/fetched" ]; then
  mkdir -p "$D"
  {
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>deps</artifactId><version>1</version>'
    echo '<build><plugins><plugin><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version>'
    echo '<configuration><stripVersion>true</stripVersion><artifactItems>'
    grep -v '^#' scripts/android-deps.txt | while read -r coord scope; do
      IFS=: read -r g a v t <<<"$coord"
      echo "<artifactItem><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><outputDirectory>$D/${scope:-main}</outputDirectory></artifactItem>"
    done
    echo '</artifactItems></configuration></plugin></plugins></build></project>'
  } > "$D/pom.xml"
  mvn -q -B -f "$D/pom.xml" dependency:copy
  touch "$D/fetched"
fi

[ -f "$D/unpacked" ] || {
  for scope in main test; do
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    mkdir -p "$out"
    for f in "$D/$scope"/*; do
      jars=$f
      if [[ $f == *.aar ]]; then
        x=$D/aar/$scope/$(basename "$f" .aar)
        mkdir -p "$x" && unzip -qo "$f" -d "$x"
        jars=$(ls "$x"/classes.jar "$x"/libs/*.jar 2>/dev/null || true)
      fi
      for j in $jars; do unzip -qo "$j" -d "$out"; done
    done
    find "$out" -name module-info.class -delete
  done
  touch "$D/unpacked"
}

# aapt v1 with the API 29 framework: ids are declared as items, and framework attributes that
# framework-res.apk lacks are dropped (lStar is put back into core's R below).
res_args=() pkgs=()
for x in "$D"/aar/main/*; do
  [ -d "$x/res" ] || continue
  res_args+=(-S "$x/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -s "$x/R.txt" ] && [ "$p" != androidx.navigation.common ] && pkgs+=("$p")
done
python3 - "$D"/aar/main/*/res <<'EOF'
import pathlib, re, sys
drop = r'android:(lStar|windowSplashScreen\w*)'
for d in sys.argv[1:]:
    for f in pathlib.Path(d).rglob('*.xml'):
        s = t = f.read_text()
        s = s.replace('<id name=', '<item type="id" name=')
        s = re.sub(r'\s*<item name="%s">.*?</item>' % drop, '', s, flags=re.S)
        s = re.sub(r'\s*<attr name="%s"[^>]*/>' % drop, '', s)
        s = re.sub(r'\s%s="[^"]*"' % drop, '', s)
        s = re.sub(r'\s*<item name="android:windowLayoutInDisplayCutoutMode">always</item>', '', s)
        if s != t:
            f.write_text(s)
EOF
rm -rf "$G" && mkdir -p "$G"
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -I "$FW" \
  -F "$T/resources.ap_" -J "$G" -S src/main/res "${res_args[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -f "$G/com/torberex/lite/R.java"
python3 - "$G/androidx/core/R.java" <<'EOF'
import re, sys
src = open(sys.argv[1]).read()
m = re.search(r'int\[\] ColorStateListItem = \{([^}]*)\};', src)
ids = sorted([int(v, 0) for v in re.split(r'[\s,]+', m.group(1).strip())] + [16844359])
pos = ids.index(16844359)
src = re.sub(r'(ColorStateListItem_\w+ = )(\d+);', lambda f: f.group(1) + str(int(f.group(2)) + (int(f.group(2)) >= pos)) + ';', src)
src = src.replace(m.group(0), 'int[] ColorStateListItem = { %s };\n    public static final int ColorStateListItem_android_lStar = %d;' % (', '.join(map(str, ids)), pos))
open(sys.argv[1], 'w').write(src)
EOF
