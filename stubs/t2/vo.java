// Stand-in for one of the Mobile Ads SDK's feature flags: it holds its value, read by e().
package t2;

public class vo {

    private final Object value;

    public vo(Object value) {
        this.value = value;
    }

    public Object e() {
        return value;
    }
}
