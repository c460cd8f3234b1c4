#!/usr/bin/env python3
"""Adds to parts/PART.txt the files of a candidate list that compile with the build as it stands.

usage: grow.py PART CANDIDATES.txt
Each round writes the list with every remaining candidate, runs `mvn -q compile`, and drops the candidates
that an error names; it stops when the build passes. Candidate paths are relative to the project
(src/main/java/...). An error in a file that was already listed stops it: the list is then left unchanged.
"""
import os, re, subprocess, sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))


def read(path):
    if not os.path.exists(path):
        return []
    with open(path) as f:
        return [l.strip() for l in f if l.strip() and not l.startswith('#')]


def write(path, files):
    with open(path, 'w') as f:
        f.write(''.join(p + '\n' for p in sorted(set(files))))


def failing():
    run = subprocess.run(['mvn', '-B', '-q', '-o', 'compile'], cwd=BASE, capture_output=True, text=True)
    if run.returncode == 0:
        return set(), ''
    out = run.stdout + run.stderr
    names = set()
    for m in re.finditer(r'(?:\[ERROR\] |e: )?(?:file://)?(/\S+?\.(?:java|kt)):\[?\d+', out):
        names.add(os.path.relpath(os.path.realpath(m.group(1)), BASE))
    return names, out


def main():
    part, candidates = sys.argv[1], sys.argv[2]
    listing = os.path.join(BASE, 'parts', part + '.txt')
    kept = read(listing)
    listed = set()
    for other in os.listdir(os.path.join(BASE, 'parts')):
        listed |= set(read(os.path.join(BASE, 'parts', other)))
    trying = [p for p in read(candidates) if p not in listed and os.path.exists(os.path.join(BASE, p))]
    while True:
        write(listing, kept + trying)
        bad, out = failing()
        if not bad and not out:
            print('%s: %d files listed, %d added' % (part, len(kept) + len(trying), len(trying)))
            return
        if bad & listed or not bad & set(trying):
            write(listing, kept)
            sys.exit('errors outside the candidates:\n' + out[-3000:])
        trying = [p for p in trying if p not in bad]
        print('round: %d candidates fail, %d remain' % (len(bad), len(trying)), flush=True)


if __name__ == '__main__':
    main()
