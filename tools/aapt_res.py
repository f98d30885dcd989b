#!/usr/bin/env python3
"""Makes R.java and the resource apk with Debian's aapt, then moves the anims to type id 0x01.

aapt reserves type 0x01 for attr, so res/values/public.xml declares the anims at 0x7f02xxxx and
this script swaps the ids of the two types afterwards, in resources.arsc and in R.java. That is
enough while no resource refers to an anim or to an attr of this package.
Usage, from the project's root: python3 tools/aapt_res.py MONITOR_AAR
"""
import os, re, struct, subprocess, sys, zipfile

APK, GEN = 'target/aapt/res.apk', 'target/generated-sources/r'


def swap_anim_and_attr(arsc):
    b = bytearray(arsc)
    pkg = struct.unpack_from('<H', b, 2)[0]  # past the table's header and its value strings
    pkg += struct.unpack_from('<I', b, pkg + 4)[0]  # stands the one package
    type_strings = pkg + struct.unpack_from('<I', b, pkg + 268)[0]
    offsets = type_strings + struct.unpack_from('<H', b, type_strings + 2)[0]
    first, second = struct.unpack_from('<II', b, offsets)
    struct.pack_into('<II', b, offsets, second, first)  # type names: 1 "attr", 2 "anim" -> 1 "anim", 2 "attr"
    chunk, end = pkg + struct.unpack_from('<H', b, pkg + 2)[0], pkg + struct.unpack_from('<I', b, pkg + 4)[0]
    while chunk < end:
        kind, _, size = struct.unpack_from('<HHI', b, chunk)
        if kind in (0x0201, 0x0202) and b[chunk + 8] in (1, 2):
            b[chunk + 8] ^= 3  # a type or type spec chunk: id 1 <-> 2
        chunk += size
    return bytes(b)


def main():
    os.makedirs('target/aar', exist_ok=True)
    with zipfile.ZipFile(sys.argv[1]) as aar, open('target/aar/monitor.jar', 'wb') as jar:
        jar.write(aar.read('classes.jar'))  # androidx.test:monitor is served only as an AAR
    os.makedirs(GEN, exist_ok=True)
    os.makedirs(os.path.dirname(APK), exist_ok=True)
    subprocess.run(['aapt', 'package', '-f', '-m', '-J', GEN, '-M', 'src/main/AndroidManifest.xml',
                    '-S', 'src/main/res', '-A', 'src/main/assets',
                    '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', APK + '.tmp'], check=True)
    with zipfile.ZipFile(APK + '.tmp') as old, zipfile.ZipFile(APK, 'w') as new:
        for entry in old.infolist():
            data = old.read(entry)
            new.writestr(entry, swap_anim_and_attr(data) if entry.filename == 'resources.arsc' else data)
    os.remove(APK + '.tmp')
    for root, _, files in os.walk(GEN):
        for name in files:
            path = os.path.join(root, name)
            with open(path) as f:
                text = re.sub(r'0x7f0([12])', lambda m: '0x7f0' + ('2' if m.group(1) == '1' else '1'), f.read())
            with open(path, 'w') as f:
                f.write(text)


if __name__ == '__main__':
    main()
