#!/bin/sh
# Unpacks the AARs that Maven copied (it puts no AAR on a class path): each one's classes go into the
# classes folder that both compilers and the tests read, which starts afresh from them at every build,
# so that no class of a source left out of the build stays behind. Then makes com.bdfm.bdmag.android.R (and each
# library's R) and the resources apk that Robolectric reads, with Debian's aapt2, from the app's res and assets and the AARs' res
# (each res folder compiled once; the app's res goes last, so that it overrides the libraries').
# usage: aapt.sh BASEDIR AAR_DIR JAVA_OUT APK_OUT CLASSES_DIR FRAMEWORK_RES
set -e
base=$1 aars=$2 out=$3 apk=$4 classes=$5 framework=$6
aapt2 compile --dir "$base/src/main/res" -o "$aars/app-res.zip"
res="-R $aars/app-res.zip"
packages=""
mkdir -p "$aars/classes" "$out"
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar" classes.jar AndroidManifest.xml res)
    [ -f "$dir/classes.jar" ] && (cd "$aars/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF/MANIFEST.MF)
  fi
  [ -d "$dir/res" ] && [ ! -f "$dir/res.zip" ] && aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages="$packages${packages:+:}$package"
  [ -f "$dir/res.zip" ] && res="-R $dir/res.zip $res"
done
rm -rf "$classes" && cp -r "$aars/classes" "$classes"
aapt2 link --auto-add-overlay --no-version-vectors --manifest "$base/src/main/AndroidManifest.xml" $res \
  -A "$base/src/main/assets" -I "$framework" --java "$out" --extra-packages "$packages" --stable-ids "$base/tools/attr-ids.txt" -o "$apk"
