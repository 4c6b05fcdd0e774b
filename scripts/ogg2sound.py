#!/usr/bin/env python3
"""Splits a mono Ogg Vorbis file into the two files VorbisDecoder reads (see README, "Sound data").

usage: ogg2sound.py IN.ogg SETUP SAMPLE [--loop]

SETUP  = the identification header's block-size byte, then the setup header after its 7-byte
         packet type and "vorbis" prefix (the sound archive's group 0, file 0).
SAMPLE = five big-endian ints (sample rate, sample count, loop start 0, loop end = sample count,
         stored as ~end with --loop, packet count), then each audio packet preceded by its length
         as bytes of 255 ending with one below 255.
"""
import struct, sys

def packets(data):
    out, cur, pos = [], b"", 0
    granule = 0
    while pos < len(data):
        assert data[pos:pos + 4] == b"OggS", "not an Ogg page"
        granule = struct.unpack_from("<q", data, pos + 6)[0]
        nseg = data[pos + 26]
        lacing = data[pos + 27:pos + 27 + nseg]
        pos += 27 + nseg
        for n in lacing:
            cur += data[pos:pos + n]
            pos += n
            if n < 255:
                out.append(cur)
                cur = b""
    return out, granule

def main():
    src, setup_out, sample_out = sys.argv[1:4]
    all_packets, total = packets(open(src, "rb").read())
    ident, setup, audio = all_packets[0], all_packets[2], all_packets[3:]
    assert ident[1:7] == b"vorbis" and setup[:7] == b"\x05vorbis"
    channels, rate = ident[11], struct.unpack_from("<I", ident, 12)[0]
    if channels != 1:
        sys.exit("only mono streams are supported")
    open(setup_out, "wb").write(bytes([ident[28]]) + setup[7:])
    end = ~total if "--loop" in sys.argv[4:] else total
    out = struct.pack(">iiiii", rate, total, 0, end, len(audio))
    for p in audio:
        out += b"\xff" * (len(p) // 255) + bytes([len(p) % 255]) + p
    open(sample_out, "wb").write(out)

main()
