#!/usr/bin/env python3
# usage: readmit.py PATHS_FILE_OR_PREFIX...  (in a repo root): takes matching paths off excluded-sources.txt
# so that fixpoint.py can try them again. Arguments: a file listing paths (like ../shared/parts/NAME.txt) or a path prefix.
import sys, os, fnmatch
drop = set(); prefixes = []
for a in sys.argv[1:]:
    if os.path.isfile(a) and not a.endswith(('.java', '.kt')): drop |= {l.strip() for l in open(a) if l.strip()}
    else: prefixes.append(a)
lines = open('excluded-sources.txt').read().split('\n')
keep = []; group = ''
for l in lines:
    if l.startswith('# '): group = l
    if l.startswith('#') or not l.strip() or group.startswith('# kept out') or not (l.strip() in drop or any(fnmatch.fnmatchcase(l.strip(), d) for d in drop if '*' in d) or any(l.strip().startswith(p) for p in prefixes)):
        keep.append(l)
open('excluded-sources.txt', 'w').write('\n'.join(keep))
print(len(lines) - len(keep), 'paths taken off excluded-sources.txt')
