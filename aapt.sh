#!/bin/sh
# Packs src/main/res with aapt, giving every resource the id that the app's R.java gives it.
set -e
FW=/usr/share/android-framework-res/framework-res.apk
GIVEN=src/main/java/hkrt/icardpay/R.java
OUT=${OUT:-target}
rm -rf $OUT/res $OUT/r1 && mkdir -p $OUT/r1 && cp -r src/main/res $OUT/res
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -I $FW -J $OUT/r1
awk -v given=$GIVEN '
  BEGIN { while ((getline l < given) > 0) {
            if (match(l, /class [a-z_]+ /)) { t = substr(l, RSTART + 6, RLENGTH - 7) }
            if (match(l, /int [A-Za-z0-9_]+ = 0x[0-9a-f]+/)) { split(substr(l, RSTART + 4, RLENGTH - 4), p, " = "); id[t "/" p[1]] = p[2] } }
          print "<resources>" }
  /class [a-z_]+ / { match($0, /class [a-z_]+ /); t = substr($0, RSTART + 6, RLENGTH - 7) }
  /int [A-Za-z0-9_]+ *=/ { match($0, /int [A-Za-z0-9_]+/); n = substr($0, RSTART + 4, RLENGTH - 4)
          if (!((t "/" n) in id)) { print "not in R.java: " t "/" n > "/dev/stderr"; bad = 1 }
          else { if (t == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", n
                 printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", t, n, id[t "/" n] } }
  END { print "</resources>"; exit bad }' $OUT/r1/hkrt/icardpay/R.java > $OUT/res/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S $OUT/res -I $FW -F $OUT/resources.ap_
