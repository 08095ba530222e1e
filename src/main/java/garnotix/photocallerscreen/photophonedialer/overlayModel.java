/*
 * Holds two int values, thum and frame, each set in the constructor or through its own setter,
 * with no checks on either.
 */
package garnotix.photocallerscreen.photophonedialer;

public class overlayModel {
    int thum, frame;

    public overlayModel(int thum, int frame) {
        this.thum = thum;
        this.frame = frame;
    }

    public int getThum() {
        return thum;
    }

    public void setThum(int thum) {
        this.thum = thum;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }
}
