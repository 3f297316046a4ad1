package garvezo;

/**
 * A mutable box holding an adapter position, kept as a view's tag so listeners read the value from
 * the latest bind.
 */
public class PositionTag {
    int position=0;
    public PositionTag(int position)
    {
        this.position=position;
    }
}
