#!/bin/bash
# kotlinc-all.sh [OUT_DIR]: kotlinc over every .kt file under src/main/java and stubs/java, with all the .java files
# there as sources it may read (a developer's tool). Run tools/javac-all.sh OUT_DIR first (class path, R classes).
# Writes OUT_DIR/kotlinc-raw.txt; errors are only Kotlin's.
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd); out=${1:-$root/app/target/gaps}
R=$HOME/.m2/repository/org/jetbrains
kcp=$R/kotlin/kotlin-compiler-embeddable/2.2.21/kotlin-compiler-embeddable-2.2.21.jar:$R/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar:$R/kotlin/kotlin-script-runtime/2.2.21/kotlin-script-runtime-2.2.21.jar:$R/kotlin/kotlin-daemon-embeddable/2.2.21/kotlin-daemon-embeddable-2.2.21.jar:$R/annotations/13.0/annotations-13.0.jar:$(ls $R/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar | sort -V | tail -1):$(ls $R/intellij/deps/trove4j/*/*.jar | tail -1):$(ls $R/kotlinx/kotlinx-coroutines-core-jvm/*/kotlinx-coroutines-core-jvm-*.jar | tail -1)
cp="$(cat "$root/app/target/compile-classpath.txt"):$root/android-libs/target/classes:$out/r-classes"
rm -rf "$out/kt-classes"
java -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -nowarn -Xplugin=$HOME/.m2/repository/org/jetbrains/kotlin/kotlin-parcelize-compiler/2.2.21/kotlin-parcelize-compiler-2.2.21.jar -jvm-target 17 -cp "$cp" -d "$out/kt-classes" \
  "$root/src/main/java" "$root/stubs/java" > "$out/kotlinc-raw.txt" 2>&1
grep -oE '^[^ ]+\.kt:[0-9]+:[0-9]+: error' "$out/kotlinc-raw.txt" | sed -E 's/:[0-9]+:[0-9]+: error//' | sort | uniq -c | sort -rn > "$out/kt-errors-by-file.txt"
echo "kotlinc-all: $(grep -c ': error:' "$out/kotlinc-raw.txt") errors in $(wc -l < "$out/kt-errors-by-file.txt") files; $out/kotlinc-raw.txt"
