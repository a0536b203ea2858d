// Stand-in for the Mobile Ads SDK's load error (LoadAdError): c is its message.
package n1;

public class j_2 {

    public final String c;

    public j_2(String message) {
        this.c = message;
    }
}
