/* Stand-in for the scratch-off view library, which no registry here serves: written from this app's calls. */
package com.jackpocket.scratchoff.processors;

/** Measures the share of a width x height cover that scratched circles have cleared, on a grid of cells. */
public class ThresholdProcessor {
    public interface ScratchValueChangedListener {
        void onScratchPercentChanged(double percentCompleted);
    }

    private final float cell;
    private final boolean[][] cleared;
    private int clearedCount;

    public ThresholdProcessor(int width, int height, float cellSize) {
        cell = Math.max(1f, cellSize);
        cleared = new boolean[(int) Math.ceil(height / cell)][(int) Math.ceil(width / cell)];
    }

    /** Clears the cells whose centres lie within radius of (x, y); returns the share cleared so far, 0 to 1. */
    public double clear(float x, float y, float radius) {
        // Counts grid cells whose centres a circle covers, where the library counts the cleared
        // pixels of the cover's bitmap.
        for (int row = Math.max(0, (int) ((y - radius) / cell)); row < cleared.length && row * cell <= y + radius; row++) {
            for (int col = Math.max(0, (int) ((x - radius) / cell)); col < cleared[row].length && col * cell <= x + radius; col++) {
                float dx = (col + 0.5f) * cell - x, dy = (row + 0.5f) * cell - y;
                if (!cleared[row][col] && dx * dx + dy * dy <= radius * radius) {
                    cleared[row][col] = true;
                    clearedCount++;
                }
            }
        }
        return clearedCount / (double) (cleared.length * cleared[0].length);
    }
}
