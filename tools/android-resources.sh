#!/usr/bin/env bash
# Run by Maven (generate-sources) from target/: unpacks each AAR that the dependency plugin copied,
# puts its classes on the class path, runs Debian's aapt over the app's and the AARs' resources
# (R classes and the resource apk), and tells Robolectric where the app's files are.
# Arguments: the project folder, the app's package, framework-res.apk.
set -e
base=$1 package=$2 framework=$3

for scope in main test; do
  out=classes; [ $scope = test ] && out=test-classes
  mkdir -p $out
  for a in aar-files/$scope/*.aar; do
    d=aar/$scope/$(basename $a .aar)
    mkdir -p $d
    unzip -qo $a -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
      [ -f $j ] && unzip -qo $j -d $out
    done
  done
done

res=() packages=
for d in aar/main/*; do
  [ -d $d/res ] && res+=(-S $d/res)
  [ -s $d/R.txt ] && packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)"
done
mkdir -p generated-sources/r android
aapt package -f -m --auto-add-overlay -M $base/src/main/AndroidManifest.xml -I $framework \
  -S $base/src/main/res "${res[@]}" --extra-packages ${packages#:} \
  -J generated-sources/r -F android/resources.ap_

mkdir -p test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  $base/src/main/AndroidManifest.xml $PWD/android/resources.ap_ $package \
  > test-classes/com/android/tools/test_config.properties
