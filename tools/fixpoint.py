#!/usr/bin/env python3
"""fixpoint.py [OUT_DIR]: finds the largest set of files under src/main/java that compile together (a developer's
tool): kotlinc over the candidate .kt files (with the candidate .java files as sources), then javac over the
candidate .java files (Kotlin's classes on the class path); drops every file with an error and every file that
names a dropped class (imports, same-package references), and repeats until both compile clean. Writes the set
to OUT_DIR/compiles.txt (paths under src/main/java). Run tools/javac-all.sh OUT_DIR first (class path, R)."""
import os, re, subprocess, sys, glob, shutil
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
out = sys.argv[1] if len(sys.argv) > 1 else os.path.join(root, 'app/target/gaps')
src = os.path.join(root, 'src/main/java'); stubs = os.path.join(root, 'stubs/java')
cp = open(os.path.join(root, 'app/target/compile-classpath.txt')).read().strip(':') + ':' + \
    os.path.join(root, 'android-libs/target/classes') + ':' + os.path.join(out, 'r-classes')
M2 = os.path.expanduser('~/.m2/repository/org/jetbrains')
def last(p): g = sorted(glob.glob(p)); return g[-1] if g else ''
kcp = ':'.join([M2 + '/kotlin/kotlin-compiler-embeddable/2.2.21/kotlin-compiler-embeddable-2.2.21.jar',
                M2 + '/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar',
                M2 + '/kotlin/kotlin-script-runtime/2.2.21/kotlin-script-runtime-2.2.21.jar',
                M2 + '/kotlin/kotlin-daemon-embeddable/2.2.21/kotlin-daemon-embeddable-2.2.21.jar',
                last(M2 + '/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar'),
                last(M2 + '/intellij/deps/trove4j/*/*.jar'),
                last(M2 + '/kotlinx/kotlinx-coroutines-core-jvm/*/kotlinx-coroutines-core-jvm-*.jar'),
                M2 + '/annotations/13.0/annotations-13.0.jar'])

files = {}
for dp, _, fs in os.walk(src):
    for f in fs:
        if f.endswith('.java') or f.endswith('.kt'):
            rel = os.path.relpath(os.path.join(dp, f), src)
            files[rel] = open(os.path.join(dp, f), encoding='utf-8', errors='replace').read()
stubfiles = [os.path.join(dp, f) for dp, _, fs in os.walk(stubs) for f in fs if f.endswith(('.java', '.kt'))]

# declared top-level names per file, and who refers to them
decl, pkg_of = {}, {}
for rel, t in files.items():
    m = re.search(r'^\s*package\s+([\w.]+)', t, re.M); pkg = m.group(1) if m else ''
    pkg_of[rel] = pkg
    names = set(re.findall(r'^(?:public |internal |private |abstract |final |open |data |sealed |enum |annotation |inner |static )*(?:class|interface|object|enum|@interface|typealias)\s+(\w+)', t, re.M))
    names.add(os.path.basename(rel).split('.')[0])
    decl[rel] = {pkg + '.' + n for n in names}
by_fqn = {}
for rel, ns in decl.items():
    for n in ns: by_fqn.setdefault(n, set()).add(rel)
users = {rel: set() for rel in files}   # file -> files that refer to it
by_simple = {}
for other, ns in decl.items():
    for n in ns: by_simple.setdefault(n.rsplit('.', 1)[-1], []).append((other, n))
def code_only(t):
    # comments and string literals name no class that the compiler needs
    return re.sub(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"', ' ', t, flags=re.S)
for rel, t in files.items():
    t = code_only(t)
    words = set(re.findall(r'\b[A-Z]\w*\b', t)) | set(re.findall(r'\b[a-z_]\w*_\d?\b', t))
    imps = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)', t, re.M))
    for w in words:
        for other, n in by_simple.get(w, ()):
            if other == rel: continue
            p = n.rsplit('.', 1)[0] if '.' in n else ''
            if n in imps or any(i.startswith(n + '.') for i in imps) or p == pkg_of[rel] or \
               (p + '.*') in imps or (n + '.') in t or n in t:
                users[other].add(rel)

def drop(bad, cand):
    stack = list(bad)
    while stack:
        f = stack.pop()
        if f in cand:
            cand.discard(f); stack.extend(users.get(f, ()))

cand = set(files)
errre_j = re.compile(r'^(/\S+?\.java):\d+: error')
errre_k = re.compile(r'^(\S+?\.kt):\d+:\d+: error')
stage = os.path.join(out, 'fp-src')
for it in range(40):
    shutil.rmtree(stage, ignore_errors=True)
    for rel in cand:
        os.makedirs(os.path.dirname(os.path.join(stage, rel)), exist_ok=True)
        os.symlink(os.path.join(src, rel), os.path.join(stage, rel))
    kdir = os.path.join(out, 'fp-kt'); shutil.rmtree(kdir, ignore_errors=True)
    kts = [r for r in cand if r.endswith('.kt')]
    bad = set()
    if kts:
        r = subprocess.run(['java', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-nowarn', '-Xplugin=' + os.path.expanduser('~/.m2/repository/org/jetbrains/kotlin/kotlin-parcelize-compiler/2.2.21/kotlin-parcelize-compiler-2.2.21.jar'), 
                            '-jvm-target', '17', '-cp', cp, '-d', kdir, stage] + stubfiles, capture_output=True, text=True)
        for line in (r.stdout + r.stderr).split('\n'):
            m = errre_k.match(line)
            if m:
                p = os.path.realpath(m.group(1)) if not m.group(1).startswith('/') else os.path.realpath(m.group(1))
                bad.add(os.path.relpath(p, src) if p.startswith(src) else p)
        if r.returncode != 0 and not bad:
            print((r.stdout + r.stderr)[-3000:]); sys.exit('fixpoint: kotlinc failed with no file errors')
    jav = [os.path.join(stage, r) for r in cand if r.endswith('.java')] + [f for f in stubfiles if f.endswith('.java')]
    jdir = os.path.join(out, 'fp-classes'); shutil.rmtree(jdir, ignore_errors=True); os.makedirs(jdir)
    open(os.path.join(out, 'fp-files.txt'), 'w').write('\n'.join(jav))
    if not bad:
        r = subprocess.run(['javac', '-d', jdir, '-processorpath', os.path.expanduser('~/.m2/repository/org/projectlombok/lombok/1.18.34/lombok-1.18.34.jar'), '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                            '-cp', cp + ':' + kdir, '-sourcepath', os.path.join(out, 'none'), '@' + os.path.join(out, 'fp-files.txt')],
                           capture_output=True, text=True)
        txt = r.stdout + r.stderr
        for line in txt.split('\n'):
            m = errre_j.match(line)
            if m:
                p = os.path.realpath(m.group(1)); bad.add(os.path.relpath(p, src) if p.startswith(src) else p)
        if r.returncode != 0 and not bad:
            print(txt[-3000:]); sys.exit('fixpoint: javac failed with no file errors')
    stubbad = [b for b in bad if b.startswith('/')]
    if stubbad:
        print('fixpoint: errors in stubs (fix them):', stubbad); 
    bad = {b for b in bad if not b.startswith('/')}
    n0 = len(cand); drop(bad, cand)
    print(f'fixpoint: round {it}: {len(bad)} files with errors, {n0 - len(cand)} dropped, {len(cand)} left', flush=True)
    if not bad and not stubbad:
        break
open(os.path.join(out, 'compiles.txt'), 'w').write('\n'.join(sorted(cand)) + '\n')
print(f'fixpoint: {len(cand)} of {len(files)} files compile together -> {out}/compiles.txt')
