// Stand-in for the Mobile Ads SDK's full-screen content callback (FullScreenContentCallback).
// c2.a_2 calls F() and J() after showing; H() is never called by the stand-in.
package a4;

public class a_2 {

    public void H() {
    }

    public void F() {
    }

    public void J() {
    }
}
