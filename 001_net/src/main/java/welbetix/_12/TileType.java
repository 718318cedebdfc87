package welbetix._12;

/** yellow: a tile without text; blue: a tile with text. */
public enum TileType
{
    yellow, blue
}
