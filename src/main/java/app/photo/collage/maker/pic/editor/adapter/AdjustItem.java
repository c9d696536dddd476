/*
 * Holds the state of one adjustment entry: a name, two image resource values (src and changesrc),
 * a haschange flag, and a progress value with its maximum. It is a plain mutable holder with no
 * checks, so nothing keeps progress within 0..maxprogress; callers must do that.
 */
package app.photo.collage.maker.pic.editor.adapter;

public class AdjustItem {
    private  int src;
    private String name;
    private boolean haschange;
    private int changesrc;
    private int maxprogress;
    private int progress;
    private int chushi;
    private int oldprogress;

    /**
     * Argument order differs from field order: chushi comes before progress, so swapping them
     * silently swaps the starting and current values.
     */
    public AdjustItem(boolean haschange,int src,String name,int maxprogress,int chushi,int progress,int changesrc){
        this.haschange=haschange;
        this.src=src;
        this.name=name;
        this.maxprogress=maxprogress;
        this.chushi=chushi;
        this.progress=progress;
        // oldprogress starts at chushi, not at the given progress, so an item built with chushi 50
        // and progress 80 reports oldprogress 50 until setOldprogress is called.
        this.oldprogress=chushi;
        this.changesrc=changesrc;
    }

    public int getChangesrc() {
        return changesrc;
    }

    public void setChangesrc(int changesrc) {
        this.changesrc = changesrc;
    }

    public boolean isHaschange() {
        return haschange;
    }

    public void setHaschange(boolean haschange) {
        this.haschange = haschange;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMaxprogress() {
        return maxprogress;
    }

    public void setMaxprogress(int maxprogress) {
        this.maxprogress = maxprogress;
    }

    public void setProgress(int progress){
        this.progress=progress;
    }

    public int getProgress(){
        return progress;
    }

    public int getChushi() {
        return chushi;
    }

    public void setChushi(int chushi) {
        this.chushi = chushi;
    }

    public void setOldprogress(int oldprogress) {
        this.oldprogress = oldprogress;
    }

    public int getOldprogress() {
        return oldprogress;
    }
}
