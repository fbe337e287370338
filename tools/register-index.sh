#!/usr/bin/env bash
# Build step (process-classes): the register index. For each register annotation, lists the compiled
# classes that name it in target/classes/META-INF/register/<annotation>, which
# app.plugin.register.RegisterIndex reads at run time (no registry is typed by hand).
set -euo pipefail
cd "$(dirname "$0")/../target/classes"
mkdir -p META-INF/register
for a in lib.annotation.JsBridgeRegister com.obdatix.bus_annotation.FlutterEventName; do
  { grep -rlF --include='*.class' "L${a//.//};" . || true; } | sed 's|^\./||; s|\.class$||; s|/|.|g' | sort > "META-INF/register/$a"
done
