#!/bin/sh
# Takes each .aar's classes.jar out (Maven has no archiver for .aar), and makes the app's resource table and
# the R classes with Debian's aapt2: those of com.tools.kscontentads and com.tools.tbkunion, and those of the
# .aar libraries with resources (FragmentManager and ViewCompat need androidx.fragment.R and androidx.core.R).
# Usage: resources.sh <target dir> <R source dir> <framework-res.apk>
set -e
target=$1; rdir=$2; framework=$3
aapt2 compile --dir src/main/res -o "$target/res.zip"
res="-R $target/res.zip"; packages="com.tools.tbkunion"
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  unzip -o -q "$aar" classes.jar AndroidManifest.xml -d "$dir"
  if unzip -o -q "$aar" 'res/*' -d "$dir" 2>/dev/null; then
    aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
    res="$res -R $dir/res.zip"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
mkdir -p "$rdir"
aapt2 link --java "$rdir" --manifest src/main/AndroidManifest.xml $res --auto-add-overlay -A src/main/assets \
  -I "$framework" -o "$target/resources.ap_" --custom-package com.tools.kscontentads --extra-packages "$packages"
