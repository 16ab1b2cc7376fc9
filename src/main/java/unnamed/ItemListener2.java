package unnamed;

public interface ItemListener2
{
    void onIndexChanged(int index);
    void onChildChanged(Menu newChild);
}
