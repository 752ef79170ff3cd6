#!/usr/bin/env bash
# Build step run by Maven in generate-sources: stages the sources that are in the build,
# takes the classes out of the AAR dependencies, makes R and the resource package with aapt,
# and writes Robolectric's test_config.properties.  Usage: build/gen.sh <build dir>
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=$1
mkdir -p "$out"
out=$(cd "$out" && pwd)

# 1. Staged sources (the build's source root): every file of stubs/, and the files of the parts that the lists in
#    build/stage/*.txt name (bash patterns relative to a source root, * crossing folders;
#    a line starting with ! leaves matching files out).  src/main/java wins where a class
#    stands in both.
staged=$out/staged-src
rm -rf "$staged"; mkdir -p "$staged"
# STAGE_EXTRA (patterns separated by white space) adds patterns for one build, to try files.
mapfile -t pats < <({ cat "$top"/build/stage/*.txt 2>/dev/null; (set -f; printf '%s\n' ${STAGE_EXTRA:-}); } | sed 's/#.*//; s/[[:space:]]*$//' | grep -v '^$' || true)
inc=(); exc=()
for p in "${pats[@]}"; do if [[ $p == !* ]]; then exc+=("${p:1}"); else inc+=("$p"); fi; done
# The start driver in host/java joins the test sources the same way (the pattern host/* in
# build/stage/lead.txt).
stagedhost=$out/staged-host
rm -rf "$stagedhost"; mkdir -p "$stagedhost"
for root in src/main/java 002_melrevik/src/main/java stubs host/java; do
  [ -d "$top/$root" ] || continue
  dest=$staged; [ "$root" = host/java ] && dest=$stagedhost
  (cd "$top/$root" && find . -name '*.java' | sed 's|^\./||') | while read -r f; do
    [ -e "$dest/$f" ] && continue
    keep=0
    if [ "$root" = stubs ]; then keep=1; else
      for p in "${inc[@]}"; do [[ $f == $p ]] && { keep=1; break; }; done
    fi
    [[ $f == *.*.java ]] && keep=0   # pieces such as A.2.java are never built
    if [ $keep = 1 ]; then
      for p in "${exc[@]}"; do [[ $f == $p ]] && { keep=0; break; }; done
    fi
    [ $keep = 1 ] || continue
    mkdir -p "$dest/$(dirname "$f")"
    ln -s "$top/$root/$f" "$dest/$f"
  done
done

# 2. AAR classes: androidx.test:monitor's go on the test class path as aar/monitor.jar, the
#    others into the output folder, which is on every class path
mkdir -p "$out/classes"
for a in "$out"/aar/*.aar; do
  [ -e "$a" ] || continue
  j=${a%.aar}.jar
  [ "$j" -nt "$a" ] && continue
  unzip -p "$a" classes.jar > "$j"
  [ "$(basename "$a")" = monitor.aar ] || (cd "$out/classes" && unzip -qo "$j" -x 'META-INF/*' 2>/dev/null || true)
done

# 3. R and the resource package
res=src/main
gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
# ultra-ptr's AAR brings resources of its own (its pull header): they join the app's, and its R is made too
ptrres=$out/aar/ultra-ptr-res
if [ -e "$out/aar/ultra-ptr.aar" ] && [ ! -d "$ptrres/res" ]; then
  mkdir -p "$ptrres" && (cd "$ptrres" && unzip -qo "$out/aar/ultra-ptr.aar" 'res/*')
fi
aapt package -f -m --auto-add-overlay -J "$gen" -M "$top/$res/AndroidManifest.xml" -S "$top/$res/res" -S "$ptrres/res" -A "$top/$res/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages com.garbebex.zytpacket:csii.com.zhongyingtsdk:com.example.lntsdktest:com.evvonix.nfclibrary:com.evvonix.rechargelibrary:in.srain.cube.views.ptr:cn.sharesdk.onekeyshare \
  -F "$out/resources.ap_"

# 4. Robolectric's test config
mkdir -p "$out/test-config/com/android/tools"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/$res/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.garbebex.sharkeyII
PROPS
