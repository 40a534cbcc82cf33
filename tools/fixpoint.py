#!/usr/bin/env python3
"""Keeps excluded-sources.txt in step with the build: compiles, puts every source with an error on the list under
its first error, and repeats until the build is green. --readmit first takes every path off the list (but those
under a "kept out" heading), so that files that need each other come in together. Run in the repository root."""
import re, subprocess, sys, os, collections
os.chdir(sys.argv[1] if len(sys.argv) > 1 and not sys.argv[1].startswith('-') else '.')
readmit = '--readmit' in sys.argv
ERR = re.compile(r'^\[ERROR\] (?:/work/\w+/)?[^ ]*?target/included/(\S+?\.(?:kt|java))(?::\[(\d+),\d+\]|: \((\d+), \d+\)) ?(.*)$')
def load():
    reasons = collections.OrderedDict(); cur = None
    if os.path.exists('excluded-sources.txt'):
        for l in open('excluded-sources.txt'):
            l = l.rstrip('\n')
            if l.startswith('# '): cur = l[2:]
            elif l.strip(): reasons[l.strip()] = cur or 'unknown'
    return reasons
def save(reasons):
    groups = collections.OrderedDict()
    for p, r in reasons.items(): groups.setdefault(r, []).append(p)
    with open('excluded-sources.txt', 'w') as f:
        f.write('# First-commit sources not yet in the build, one path a line, under the first error that keeps them out.\n')
        f.write('# Both compilers read src/main/java less these (pom.xml copies the rest to target/included).\n')
        for r in sorted(groups, key=lambda r: (-len(groups[r]), r)):
            f.write('\n# ' + r + '\n')
            for p in sorted(groups[r]): f.write(p + '\n')
reasons = load()
if readmit:
    reasons = collections.OrderedDict((p, r) for p, r in reasons.items() if r.startswith('kept out')); save(reasons)
it = 0
while True:
    it += 1
    r = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    if r.returncode == 0:
        print('green after', it, 'rounds;', len(reasons), 'excluded'); break
    bad = collections.OrderedDict(); lines = out.splitlines()
    for i, l in enumerate(lines):
        m = ERR.match(l)
        if m:
            path = 'src/main/java/' + m.group(1)
            msg = m.group(4)
            if not msg.strip() and i + 1 < len(lines): msg = lines[i + 1].strip()
            if '  symbol:' in ''.join(lines[i+1:i+2]) or (i + 1 < len(lines) and lines[i+1].strip().startswith('symbol')):
                msg = msg + ' ' + lines[i+1].strip()
            if os.path.exists(path) and path not in bad: bad[path] = msg
    if not bad:
        print(out[-3000:]); sys.exit('failed without file errors')
    for p, msg in bad.items(): reasons[p] = msg.strip()[:140]
    save(reasons)
    print('round', it, ':', len(bad), 'newly excluded, total', len(reasons), flush=True)
