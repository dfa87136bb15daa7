/*
 * Holds a dirty flag and two time values that reset(), also called by the constructor, sets to
 * false and zero; clone() copies the fields shallowly.
 */
package LorneVo;

public class ResettableFlags implements Cloneable
{
    private boolean dirty;
    private long minimumTime;
    private long maximumTime;

    public ResettableFlags()
    {
        reset();
    }

    public void reset()
    {
        dirty = false;
        minimumTime = 0;
        maximumTime = 0;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
