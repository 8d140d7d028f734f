#!/bin/bash
# javac-all.sh [OUT_DIR]: one javac run over every .java file under src/main/java and stubs/java (a developer's
# tool, not part of the build): writes OUT_DIR/javac-raw.txt, OUT_DIR/gaps.txt (tools/javac-gaps.py inventory)
# and OUT_DIR/errors-by-file.txt. Needs "mvn -B -q install -DskipTests" once (R classes, android-libs).
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd); out=${1:-$root/app/target/gaps}; mkdir -p "$out"
cpf=$root/app/target/compile-classpath.txt
if [ ! -s "$cpf" ]; then
  (cd "$root" && mvn -B -q -pl app dependency:build-classpath -Dmdep.outputFile="$cpf.raw" -Dmdep.includeScope=compile >/dev/null)
  { tr ':' '\n' < "$cpf.raw" | grep -v '\.aar$'; echo "$HOME/.m2/repository/org/projectlombok/lombok/1.18.34/lombok-1.18.34.jar"; } | tr '\n' ':' > "$cpf"
fi
# R from the current res/ (aapt into OUT_DIR, so that several developers can run this at once)
bash "$root/tools/aapt.sh" "$root/src/main/AndroidManifest.xml" "$root/src/main/res" "$root/android-libs/target/aar" \
  "$out/r" "$out/resources.ap_" > "$out/aapt.txt" 2>&1 || { echo "javac-all: aapt failed, see $out/aapt.txt"; tail -5 "$out/aapt.txt"; }
cp="$(cat "$cpf"):$root/android-libs/target/classes:$out/r-classes"
rm -rf "$out/r-classes"; mkdir -p "$out/r-classes"
javac -d "$out/r-classes" -nowarn -encoding UTF-8 -cp "$cp" $(find "$out/r" -name '*.java') 2>/dev/null
find "$root/src/main/java" "$root/stubs/java" -name '*.java' > "$out/files.txt"
rm -rf "$out/classes"; mkdir -p "$out/classes"
javac -d "$out/classes" -processorpath "$HOME/.m2/repository/org/projectlombok/lombok/1.18.34/lombok-1.18.34.jar" -Xmaxerrs 100000 -nowarn -encoding UTF-8 -cp "$cp" @"$out/files.txt" > "$out/javac-raw.txt" 2>&1
python3 "$root/tools/javac-gaps.py" "$out/javac-raw.txt" "$root/src/main/java" > "$out/gaps.txt"
grep -oE '^/[^:]+\.java:[0-9]+: error' "$out/javac-raw.txt" | sed 's/:[0-9]*: error//' | sort | uniq -c | sort -rn > "$out/errors-by-file.txt"
echo "javac-all: $(grep -c ': error:' "$out/javac-raw.txt") errors in $(wc -l < "$out/errors-by-file.txt") files; $out/gaps.txt"
