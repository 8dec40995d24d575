/*
 * Builds receipt text for one order as markup for a printer, with each line led by an [L], [C] or
 * [R] alignment tag and styling held in <u>, <b> and <font> tags. formatOrder reads the localized
 * labels from string resources through App.getContext() and pairs them with the order's values.
 * clean turns that markup into break-separated text for display, removing the alignment tags but
 * keeping the inline style tags.
 */
package com.jalrefen.conlopar.views.printer;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.models.Order;

public class PrinterTextFormatter {

    /**
     * Requires a non-null order and delivery address, since getters are called on both without
     * checks.
     */
    public static String formatOrder(Order order){
        String _order = App.getContext().getString(R.string.order);
        String _client = App.getContext().getString(R.string.client);
        String _phone = App.getContext().getString(R.string.order_phone);
        String _quantity = App.getContext().getString(R.string.order_quantity);
        String _usercode = App.getContext().getString(R.string.order_usercode);
        String _deliveryDate = App.getContext().getString(R.string.order_deliveryDate_printer);
        String _grossWeight = App.getContext().getString(R.string.order_gross_weight);
        String _containerWeight = App.getContext().getString(R.string.order_container_weight);
        String _container = App.getContext().getString(R.string.order_container);
        String _rega = App.getContext().getString(R.string.order_rega);
        String _phone2 = App.getContext().getString(R.string.order_phone2);
        String _town = App.getContext().getString(R.string.order_town);
        String _address = App.getContext().getString(R.string.order_address);
        String _address2 = App.getContext().getString(R.string.order_address2);
        String _nif = App.getContext().getString(R.string.order_nif);

        // Each optional contact line appears only when its field is non-empty: an address of ""
        // adds nothing, while "Main St" adds "[L]" plus the label, a space, "Main St" and a
        // newline. Each getter must return non-null, because equals is called on its result.
        String aAddress = order.getDeliveryAddress().getAddress().equals("")? "" : ("[L]"+_address+" "+order.getDeliveryAddress().getAddress()+"\n");
        String aAddress2 = order.getDeliveryAddress().getAddress2().equals("")? "" : ("[L]"+_address2+" "+order.getDeliveryAddress().getAddress2()+"\n");
        String aTown = order.getDeliveryAddress().getTown().equals("")? "" : ("[L]"+_town+" "+order.getDeliveryAddress().getTown()+"\n");
        String aPhone = order.getDeliveryAddress().getPhone().equals("")? "" : ("[L]"+_phone+" "+order.getDeliveryAddress().getPhone()+"\n");
        String aPhone2 = order.getDeliveryAddress().getPhone2().equals("")? "" : ("[L]"+_phone2+" "+order.getDeliveryAddress().getPhone2()+"\n");
        String nif = order.getDeliveryAddress().getNif().equals("")? "" : ("[L]"+_nif+" "+order.getDeliveryAddress().getNif()+"\n");

        // Lines run in a fixed order: title, fixed header, rega, client block, a separator, then
        // the order details, where "[L] label [R] value" puts the label at the left and the value
        // at the right. The three weights are each followed by " kg".
        String out =  "[L]\n" +
                "[C]<u><font size='big'>"+_order+" #"+order.getOrderNum()+"</font></u>\n" +
                "[L]\n" +
                "[C]EXAMPLE COMPANY, S.L.U.\n"+
                "[C]Nº AUT: S00000000\n"+
                "[C]CIF: B00000000\n"+
                "[L]\n" +
                "[L]"+_rega+" "+order.getRega()+"\n" +
                "[L]\n" +
                "[L]<u><font color='bg-black' size='tall'>"+_client+":</font></u>\n" +
                "[L]"+order.getDeliveryAddress().getName()+"\n" +
                aAddress +
                aAddress2 +
                aTown +
                nif +
                aPhone +
                aPhone2 +
                "[C]\n" +
                "[C]================================\n" +
                "[L]\n" +
                "[L]<b>"+order.getDescription()+"</b>\n" +
                "[L]  + "+_usercode+" [R]"+order.getUsercode()+"\n" +
                "[L]  + "+_deliveryDate+" [R]"+order.getDeliveryDateFormatted()+"\n" +
                "[L]\n" +
                "[L]  + "+_grossWeight+" [R]<font size='tall'>"+order.getGrossWeight()+" kg</font>\n" +
                "[L]  + "+_containerWeight+" [R]<font size='tall'>"+order.getContainerWeight()+" kg</font>\n" +
                "[L]  + <b>"+_quantity+" [R]<font size='tall'>"+order.getQuantity()+" kg</font></b>\n" +
                "[L]\n" +
                "[L]  + "+_container+" [R]"+order.getContainer()+"\n" +
                "[L]\n" +
                "[C]================================\n" +
                "[L]\n";
        return out;
    }


    /**
     * Splits on newlines, strips the three alignment tags from each line and ends every line with
     * "<br/>". For example, "[C]Hi\n[L]x" becomes "Hi<br/>x<br/>". A line that held only "[L]"
     * becomes a bare "<br/>". split drops trailing empty strings, so a final newline adds no extra
     * break.
     */
    public static String clean(String formattedText){
        String data = "";
        for(String line: formattedText.split("\n")){
            line = line.replace("[L]", "");
            line = line.replace("[R]", "");
            line = line.replace("[C]", "");
            data += line + "<br/>";
        }
        return data;
    }
}
