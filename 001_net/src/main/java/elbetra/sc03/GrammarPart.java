package elbetra.sc03;

/** One part of a ParsedGrammar: a literal text or a reference to another grammar. */
public abstract class GrammarPart {

  /** Calls the _case that fits the part's kind. */
  public abstract void _switch(SwitchBlock block);

  public static Literal _Literal(String text) {
    return new Literal(text);
  }

  public static Ref _Ref(String id, String label) {
    return new Ref(id, label);
  }

  public interface SwitchBlock {
    void _case(Literal x);
    void _case(Ref x);
  }

  /** Text that must stand in the input as it is. */
  public static class Literal extends GrammarPart {
    public final String text;

    public Literal(String text) {
      this.text = text;
    }

    public void _switch(SwitchBlock block) {
      block._case(this);
    }
  }

  /** A reference to the grammar named id; label names the match, or is null. */
  public static class Ref extends GrammarPart {
    public final String id, label;

    public Ref(String id, String label) {
      this.id = id;
      this.label = label;
    }

    public void _switch(SwitchBlock block) {
      block._case(this);
    }
  }
}
