/*
 * Maps times to byte offsets in a run of equal-size blocks starting at dataStart, each block
 * lasting bitrate/sampleRate seconds. The constructor derives block count and duration once, and
 * getSeekPoints converts a time to a clamped block index.
 */
package app.extractor;

import util.MathUtils;

import seek.SeekMap;
import seek.SeekPoint;

final class IndexSeekMap implements SeekMap {
    private final Table table;
    private final int bitrate;
    private final long dataStart;
    private final long blockCount;
    private final long durationUs;

    public IndexSeekMap(Table table,  int bitrate,  long dataStart,  long dataEnd) {
        this.table = table;
        this.bitrate  = bitrate;
        this.dataStart = dataStart;
        // Integer division drops a trailing partial block, e.g. 10,250 bytes in 1,024-byte blocks
        // gives 10 blocks.
        this.blockCount = (dataEnd - dataStart) / table.blockSize;
        this.durationUs = blockToTimeUs(blockCount);
    }

    private long blockToTimeUs(long blockIndex) {
        return MathUtils.scaleValue(blockIndex * (long) bitrate, 1000000L, (long) table.sampleRate);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        // E.g. sampleRate 8000, bitrate 1000, timeUs 300000: 8000*300000/(1000*1000000) = 2, so
        // block 2 is chosen.
        long blockIndex = MathUtils.clamp(((long) table.sampleRate * timeUs) / ((long) bitrate * 1000000L), 0L, blockCount - 1);
        long position = dataStart + blockIndex * (long) table.blockSize;
        long timeUsAtBlock = blockToTimeUs(blockIndex);

        SeekPoint first = new SeekPoint(timeUsAtBlock, position);
        // Block 2 starts at 250000 us, before the target, so block 3 at 375000 us is added; the
        // last block never gets a successor.
        if (timeUsAtBlock < timeUs && blockIndex != blockCount - 1) {
            long nextBlockIndex = blockIndex + 1;
            long nextPosition = dataStart + nextBlockIndex * (long) table.blockSize;
            long nextTimeUsAtBlock = blockToTimeUs(nextBlockIndex);

            SeekPoint second = new SeekPoint(nextTimeUsAtBlock, nextPosition);
            return new SeekMap.SeekPoints(first, second);
        } else {
            return new SeekMap.SeekPoints(first);
        }
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
