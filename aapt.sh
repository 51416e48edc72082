#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the classpath (target/classes, or target/test-classes for test-only
# AARs), compiles the manifest and src/main/res with every AAR's res through Debian's aapt v1 into
# target/resources.apk and the R sources, and tells Robolectric where they are (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# classes.jar and libs/*.jar of each AAR, once
unpack() { # aar, classes dir
    local dir=$T/aar/$(basename "$1" .aar)
    [ -d "$dir" ] && return
    mkdir -p "$dir" "$2"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"
    done
    return 0
}
for aar in $T/aars/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aars/test/*.aar; do
    [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

# the AARs' res as aapt v1 reads it
RES=() PACKAGES=()
for aar in $T/aars/main/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] || continue
    if [ ! -d "$dir/res-aapt" ]; then
        cp -r "$dir/res" "$dir/res-aapt"
        find "$dir/res-aapt" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name=("[^"]*")[^/]*/>#<item type="id" name=\1/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    fi
    RES+=(-S "$dir/res-aapt")
    PACKAGES+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

# android:lStar (API 31) is newer than Debian's framework-res: a tiny apk declares it
LSTAR=$T/lstar
if [ ! -f $LSTAR/lstar.apk ]; then
    mkdir -p $LSTAR/res/values
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $LSTAR/AndroidManifest.xml
    cat > $LSTAR/res/values/lstar.xml <<'EOF'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
    aapt package -f -x -M $LSTAR/AndroidManifest.xml -S $LSTAR/res -F $LSTAR/lstar.apk
fi

mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I $FRAMEWORK -I $LSTAR/lstar.apk --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" \
    -J $T/generated-sources/r -F $T/resources.apk 2> >(grep -v '^ResourceType W' >&2)

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.zenrinex.appnomina
EOF
