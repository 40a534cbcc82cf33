#!/bin/sh
# prints how many first-commit sources the build compiles: those of the first commit less the ones that
# excluded-sources.txt still lists (new files that wait there don't count)
total=$1
first=$(git rev-list --max-parents=0 HEAD 2>/dev/null | tail -1)
if [ -n "$first" ]; then
  out=$(grep -vE '^[[:space:]]*(#|$)' excluded-sources.txt | sed "s|^|$first:|" | git cat-file --batch-check | grep -vc ' missing$')
else
  out=$(grep -cvE '^[[:space:]]*(#|$)' excluded-sources.txt)
fi
echo "first-commit sources compiled: $((total - out)) of $total"
