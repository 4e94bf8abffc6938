#!/usr/bin/env bash
# The growing build: finds which sources compile together and writes the others into the pom's
# exclude list (between the GROW markers). Run after `mvn compile` has made target/aars and R:
#   bash build/grow.sh
set -uo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -o dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
cp=$(cat target/classpath.txt):target/aar-classes
rm -rf target/aar-classes; mkdir -p target/aar-classes
for j in target/aars/*/classes.jar target/aars/*/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d target/aar-classes; done
mapfile -t all < <(find src/main/java stubs -name '*.java' | sort)
mapfile -t rgen < <(find target/generated-sources/r -name '*.java')
out=$(mktemp -d); declare -A excluded=()
while :; do
  keep=()
  for f in "${all[@]}"; do
    [ -z "${excluded[$f]:-}" ] && keep+=("$f")
  done
  rm -rf "$out"/*
  errs=$(javac -d "$out" -encoding UTF-8 -nowarn -proc:none -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW \
    -cp "$cp" "${keep[@]}" "${rgen[@]}" 2>&1 | grep -oE '^(src/main/java|stubs)/[^:]+\.java' | sort -u)
  [ -z "$errs" ] && break
  echo "$(echo "$errs" | wc -l) more files excluded"
  while IFS= read -r f; do excluded[$f]=1; done <<< "$errs"
done
rm -rf "$out"
list=$(for e in "${!excluded[@]}"; do echo "                <exclude>${e#*/java/}</exclude>"; done | sed 's|<exclude>stubs/|<exclude>|' | sort)
python3 - "$list" <<'PY'
import re, sys
p = open('pom.xml').read()
p = re.sub(r'(<!-- GROW -->\n).*?(\s*<!-- /GROW -->)', lambda m: m.group(1) + sys.argv[1] + m.group(2), p, flags=re.S)
open('pom.xml', 'w').write(p)
PY
echo "excluded: ${#excluded[@]} of ${#all[@]}"
