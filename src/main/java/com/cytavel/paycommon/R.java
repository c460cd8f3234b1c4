package com.cytavel.paycommon;

public final class R
{
    private R()
    {
    }

    public static final class style
    {

        private style()
        {
        }
    }

    public static final class color
    {

        private color()
        {
        }
    }
}
