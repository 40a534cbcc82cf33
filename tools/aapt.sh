#!/bin/sh
# Unpacks the AARs that Maven copied (it puts no AAR on a class path): each one's classes go into the
# classes folder that both compilers and the tests read, which starts afresh from them at every build,
# so that no class of a source left out of the build stays behind. Then makes com.bdfm.bdmag.android.R (and each
# library's R) and the resources apk that Robolectric reads, with Debian's aapt, from the app's res and assets and the AARs' res.
# usage: aapt.sh BASEDIR AAR_DIR JAVA_OUT APK_OUT CLASSES_DIR FRAMEWORK_RES
set -e
base=$1 aars=$2 out=$3 apk=$4 classes=$5 framework=$6
res="-S $base/src/main/res"
packages=""
mkdir -p "$aars/classes" "$out"
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar" classes.jar AndroidManifest.xml res)
    # this aapt (Android 10's) reads <item type="id"> only, not the newer <id> tag
    [ -d "$dir/res/values" ] && sed -i 's#<id name=#<item type="id" name=#g' "$dir"/res/values*/*.xml
    [ -f "$dir/classes.jar" ] && (cd "$aars/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF/MANIFEST.MF)
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages="$packages${packages:+:}$package"
  [ -d "$dir/res" ] && res="$res -S $dir/res"
done
rm -rf "$classes" && cp -r "$aars/classes" "$classes"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" $res \
  -A "$base/src/main/assets" -I "$framework" -J "$out" --extra-packages "$packages" -F "$apk"
