#!/usr/bin/env python3
"""Gives aapt's output the package ids that R.java and the code use.

aapt always writes package 0x7f. This rewrites the app's package to 0x21 (the id in R.java), in
resources.arsc and in every compiled XML file, then appends the widget library's package, renumbered
to 0x5d, to the app's resources.arsc.

usage: res_ids.py APP_APK WIDGET_APK
"""
import struct
import sys
import zipfile

APP_ID, WIDGET_ID = 0x21, 0x5d
REFERENCE_TYPES = (0x01, 0x02, 0x07)  # reference, attribute, dynamic reference


def chunks(data, start, end):
    while start < end:
        ctype, header_size, size = struct.unpack_from('<HHI', data, start)
        yield start, ctype, header_size, size
        start += size


def fix_ref(data, pos, package_id):
    value = struct.unpack_from('<I', data, pos)[0]
    if value >> 24 == 0x7f:
        struct.pack_into('<I', data, pos, (package_id << 24) | (value & 0xffffff))


def fix_value(data, pos, package_id):
    """A Res_value: size u16, res0 u8, dataType u8, data u32."""
    if data[pos + 3] in REFERENCE_TYPES:
        fix_ref(data, pos + 4, package_id)


def fix_type_chunk(data, start, header_size, package_id):
    entry_count, entries_start = struct.unpack_from('<II', data, start + 12)
    for i in range(entry_count):
        offset = struct.unpack_from('<I', data, start + header_size + 4 * i)[0]
        if offset == 0xffffffff:
            continue
        entry = start + entries_start + offset
        size, flags = struct.unpack_from('<HH', data, entry)
        if flags & 0x0001:  # a map entry: parent, count, then (name, Res_value) pairs
            fix_ref(data, entry + 8, package_id)
            count = struct.unpack_from('<I', data, entry + 12)[0]
            for j in range(count):
                pair = entry + size + 12 * j
                fix_ref(data, pair, package_id)
                fix_value(data, pair + 4, package_id)
        else:
            fix_value(data, entry + size, package_id)


def fix_arsc(data, package_id):
    """Renumbers every package chunk of a resources.arsc; returns the offset of the first one."""
    first = None
    for start, ctype, header_size, size in chunks(data, 12, len(data)):
        if ctype != 0x0200:
            continue
        first = start if first is None else first
        struct.pack_into('<I', data, start + 8, package_id)
        for sub, sub_type, sub_header, _ in chunks(data, start + header_size, start + size):
            if sub_type == 0x0201:
                fix_type_chunk(data, sub, sub_header, package_id)
    return first


def fix_xml(data, package_id):
    for start, ctype, header_size, size in chunks(data, 8, len(data)):
        if ctype != 0x0102:  # start element
            continue
        ext = start + header_size
        attr_start, attr_size, attr_count = struct.unpack_from('<HHH', data, ext + 8)
        for i in range(attr_count):
            fix_value(data, ext + attr_start + attr_size * i + 12, package_id)


def main(app_apk, widget_apk):
    with zipfile.ZipFile(widget_apk) as widget:
        widget_arsc = bytearray(widget.read('resources.arsc'))
    widget_package = widget_arsc[fix_arsc(widget_arsc, WIDGET_ID):]

    with zipfile.ZipFile(app_apk) as app:
        entries = [(info, bytearray(app.read(info))) for info in app.infolist()]
    with zipfile.ZipFile(app_apk, 'w') as out:
        for info, data in entries:
            if info.filename == 'resources.arsc':
                fix_arsc(data, APP_ID)
                data += widget_package
                struct.pack_into('<II', data, 4, len(data), 2)
            elif info.filename.endswith('.xml'):
                fix_xml(data, APP_ID)
            out.writestr(info, bytes(data))


if __name__ == '__main__':
    main(*sys.argv[1:3])
