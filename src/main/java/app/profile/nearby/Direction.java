/*
 * Four directions, each carrying a sign: LEFT and TOP are +1, RIGHT and BOTTOM are -1.
 */
package app.profile.nearby;

public enum Direction {
    LEFT(1),
    RIGHT(-1),
    TOP(1),
    BOTTOM(-1);

    public int value;

    Direction(int value) {
        this.value = value;
    }
}
