// Stand-in for the Mobile Ads SDK's client singleton: d is the instance, c its flag reader.
package s1;

public class m_2 {

    public static final m_2 d = new m_2();

    public final t2.gp c = new t2.gp();
}
