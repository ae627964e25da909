#!/usr/bin/env bash
# Copies the first commit's sources that build so far into target/build-src: every file of
# src/main/java but those that build/left-out.txt names (a line ending in / names a folder).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
src=$root/src/main/java
dst=$root/target/build-src
mkdir -p "$dst"
included=$(cd "$src" && find . -type f | sed 's|^\./||' | LC_ALL=C sort |
  awk 'NR==FNR { if ($0 ~ /^#/ || $0 == "") next; if ($0 ~ /\/$/) pre[$0]; else ex[$0]; next }
       { if ($0 in ex) next; for (p in pre) if (index($0, p) == 1) next; print }' "$root/build/left-out.txt" -)
while IFS= read -r f; do
  [ -z "$f" ] && continue
  if ! cmp -s "$src/$f" "$dst/$f"; then mkdir -p "$(dirname "$dst/$f")"; cp -p "$src/$f" "$dst/$f"; fi
done <<< "$included"
(cd "$dst" && find . -type f | sed 's|^\./||' | LC_ALL=C sort) | LC_ALL=C comm -23 - <(LC_ALL=C sort <<< "$included") |
  while IFS= read -r f; do rm -f "$dst/$f"; done
find "$dst" -type d -empty -delete 2>/dev/null || true
mkdir -p "$dst"
