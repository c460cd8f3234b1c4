#!/usr/bin/env python3
"""Lists what still fails to compile in the whole tree: `mvn -Perrors process-sources` (pom.xml) runs it with
the compile classpath after tools/prepare.py has linked every file of src/main/java into target/selected-src.

kotlinc reads all Kotlin and Java sources and reports every Kotlin error; javac then compiles the Java files
against what the parts build already holds (target/classes), going on past the first failing phase.
Writes target/errors/errors.txt (every error) and target/errors/summary.txt (errors per package and per file,
and the files without an error of their own), and prints the summary's head.
usage: errors.py CLASSPATH [files.txt]   (files.txt: limit the report to these paths, relative to the project)
"""
import collections, glob, os, re, subprocess, sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
OUT = os.path.join(TARGET, 'errors')
REPO = os.path.expanduser('~/.m2/repository')
KOTLIN = '2.2.21'
ROOTS = [os.path.join(TARGET, 'selected-src'), os.path.join(BASE, 'stubs'),
         os.path.join(TARGET, 'generated-sources', 'r'), os.path.join(TARGET, 'generated-sources', 'synthetic')]


def jar(group, artifact, version):
    return os.path.join(REPO, *group.split('.'), artifact, version, '%s-%s.jar' % (artifact, version))


def sources(ext):
    found = []
    for root in ROOTS:
        for folder, _, names in os.walk(root, followlinks=True):
            found += [os.path.join(folder, n) for n in names if n.endswith(ext)]
    return found


def real(path):
    """The project path of a linked source."""
    return os.path.relpath(os.path.realpath(path), BASE)


def kotlinc(classpath):
    compiler = [jar('org.jetbrains.kotlin', a, KOTLIN) for a in
                ('kotlin-compiler-embeddable', 'kotlin-stdlib', 'kotlin-script-runtime', 'kotlin-daemon-embeddable')]
    compiler += [jar('org.jetbrains.kotlin', 'kotlin-reflect', '1.6.10'),
                 jar('org.jetbrains.kotlinx', 'kotlinx-coroutines-core-jvm', '1.8.0')]
    compiler += glob.glob(os.path.join(REPO, 'org/jetbrains/intellij/deps/trove4j/*/*.jar'))
    plugins = [jar('org.jetbrains.kotlin', 'kotlin-lombok-compiler-plugin-embeddable', KOTLIN),
               jar('org.jetbrains.kotlin', 'kotlin-parcelize-compiler', KOTLIN)]
    args = ['java', '-Xmx12g', '-Xss8m', '-cp', ':'.join(compiler), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
            '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-Xsuppress-version-warnings',
            '-Xnullability-annotations=@android.annotation:warn',
            '-cp', classpath, '-d', os.path.join(OUT, 'kotlin-classes')]
    args += ['-Xplugin=' + p for p in plugins] + [r for r in ROOTS if os.path.isdir(r)]
    run = subprocess.run(args, capture_output=True, text=True)
    with open(os.path.join(OUT, 'kotlinc.log'), 'w') as f:
        f.write(run.stdout + run.stderr)
    errors = []
    for line in (run.stdout + run.stderr).splitlines():
        m = re.match(r'([^:\s]+\.kts?):(\d+):\d+: error: (.*)', line)
        if m:
            errors.append((real(m.group(1)), int(m.group(2)), m.group(3)))
        elif line.startswith('error:') or line.startswith('exception:'):
            errors.append(('(kotlinc)', 0, line))
    return errors


def javac(classpath):
    files = sources('.java')
    listing = os.path.join(OUT, 'java-files.txt')
    with open(listing, 'w') as f:
        f.write('\n'.join(files))
    lombok = glob.glob(os.path.join(REPO, 'org/projectlombok/lombok/1.18.36/lombok-1.18.36.jar'))
    args = ['javac', '-J-Xmx8g', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-Xmaxerrs', '1000000',
            '-XDshould-stop.ifError=FLOW', '-implicit:none', '-processorpath', ':'.join(lombok),
            '-cp', classpath, '-d', os.path.join(OUT, 'java-classes'), '@' + listing]
    run = subprocess.run(args, capture_output=True, text=True)
    errors = []
    for line in run.stderr.splitlines():
        m = re.match(r'(/[^:]+\.java):(\d+): error: (.*)', line)
        if m:
            errors.append((real(m.group(1)), int(m.group(2)), m.group(3)))
        elif line.startswith('  symbol:') and errors:
            errors[-1] = errors[-1][:2] + (errors[-1][2] + ': ' + line.split(':', 1)[1].strip(),)
    return errors


def main():
    classpath = sys.argv[1]
    only = None
    if len(sys.argv) > 2:
        with open(sys.argv[2]) as f:
            only = {l.strip() for l in f if l.strip()}
    os.makedirs(OUT, exist_ok=True)
    errors = kotlinc(classpath) + javac(classpath)
    if only is not None:
        errors = [e for e in errors if e[0] in only]
    with open(os.path.join(OUT, 'errors.txt'), 'w') as f:
        for path, line, message in sorted(errors):
            f.write('%s:%d: %s\n' % (path, line, message))
    per_file = collections.Counter(e[0] for e in errors)
    per_package = collections.Counter(os.path.dirname(p) for p in per_file.elements())
    every = [real(p) for p in sources('.java') + sources('.kt')]
    every = [p for p in every if p.startswith('src/main/java/') and (only is None or p in only)]
    clean = sorted(p for p in every if p not in per_file)
    lines = ['%d errors in %d of %d files; %d files without an error of their own'
             % (len(errors), len(per_file), len(every), len(clean)), '', '## errors per package']
    lines += ['%6d  %s' % (n, p) for p, n in per_package.most_common()]
    lines += ['', '## errors per file'] + ['%6d  %s' % (n, p) for p, n in per_file.most_common()]
    lines += ['', '## files without an error of their own'] + clean
    with open(os.path.join(OUT, 'summary.txt'), 'w') as f:
        f.write('\n'.join(lines) + '\n')
    print('\n'.join(lines[:40]))
    print('... whole lists: target/errors/summary.txt, target/errors/errors.txt')


if __name__ == '__main__':
    main()
