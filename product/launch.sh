#!/bin/bash
# Starts the assembled product. JAVA: a Java 21+ JVM (default: java on PATH); JVM_ARGS: extra VM
# arguments, such as the example's settings; other arguments pass through to the platform.
cd "$(dirname "$0")"
exec "${JAVA:-java}" --enable-native-access=ALL-UNNAMED $JVM_ARGS -jar plugins/org.eclipse.equinox.launcher_*.jar \
  -install "$PWD" -configuration "$PWD/configuration" -data "$PWD/workspace" \
  -showsplash -consoleLog -clean -clearPersistedState "$@"
