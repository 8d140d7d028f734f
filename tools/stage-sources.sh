#!/bin/bash
# stage-sources.sh LIST SRC_DIR STUBS_DIR OUT_DIR
# Links the files named in LIST (paths under SRC_DIR, one a line, '#' comments) and every file under STUBS_DIR
# into OUT_DIR, which Kotlin and javac then compile; reports the source files under SRC_DIR that are left out.
set -euo pipefail
list=$1 src=$2 stubs=$3 out=$4
rm -rf "$out"; mkdir -p "$out"
listed=$(sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$list" | { grep . || true; } | sort -u)
while read -r f; do
  [ -n "$f" ] || continue
  [ -f "$src/$f" ] || { echo "stage-sources: $f is listed but missing" >&2; exit 1; }
  mkdir -p "$out/$(dirname "$f")"; ln -s "$src/$f" "$out/$f"
done <<< "$listed"
if [ -d "$stubs" ]; then
  (cd "$stubs" && find . -name '*.java' -o -name '*.kt') | sed 's#^\./##' | while read -r f; do
    mkdir -p "$out/$(dirname "$f")"; ln -s "$stubs/$f" "$out/$f"
  done
fi
all=$(cd "$src" && find . -name '*.java' -o -name '*.kt' | sed 's#^\./##' | sort)
left=$(comm -23 <(echo "$all") <(echo "$listed"))
n=$(echo -n "$left" | grep -c . || true)
echo "stage-sources: $(echo "$listed" | grep -c .) listed, $n of $(echo "$all" | grep -c .) files under src/main/java left out (see README)"
